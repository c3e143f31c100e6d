#!/usr/bin/env python3
"""Stub server: a stand-in for the app's back end, which cannot be had here.

python3 stubs/server.py [PORT [DATA]] serves on 127.0.0.1:PORT (8091, as the app's base_url says).
It loads its settings and users from DATA (data.json beside this file) and keeps every change in
memory, so the file stays as it is. JSON in and out; an unknown user or a bad request is a 404/400.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8091
with open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
FEEDBACK = []
IMAGES = {"/images/avatar.png", "/images/ad.png"}


class Handler(BaseHTTPRequestHandler):
    def url(self, path):
        """A path this server serves, as a full URL for the client that asked."""
        return "http://%s%s" % (self.headers["Host"], path)

    def user(self, body):
        return next((u for u in DATA["users"] if u["userId"] == body.get("userId")), None)

    def reply(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/home":
            return self.reply(200, DATA["home"])
        if self.path == "/feedback":
            return self.reply(200, FEEDBACK)
        if self.path in IMAGES:
            with open(os.path.join(HERE, os.path.basename(self.path)), "rb") as f:
                data = f.read()
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            return self.wfile.write(data)
        self.reply(404, {"message": "not found"})

    def do_POST(self):
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.reply(400, {"message": "bad JSON"})
        route = {"/login": self.login, "/profile": self.profile, "/delete": self.delete,
                 "/feedback": self.feedback}.get(self.path)
        if route is None:
            return self.reply(404, {"message": "not found"})
        route(body)

    def login(self, body):
        """Signs the user in by e-mail, creating the user the first time."""
        email = (body.get("emailId") or "").strip().lower()
        if not email:
            return self.reply(400, {"message": "e-mail is required"})
        user = next((u for u in DATA["users"] if u["emailId"] == email), None)
        if user is None:
            DATA["lastUserId"] += 1
            user = {"userId": str(DATA["lastUserId"]),
                    "firstName": body.get("firstName", ""), "lastName": body.get("lastName", ""),
                    "emailId": email, "profileImage": "/images/avatar.png",
                    "earningPoint": DATA["newUserPoints"], "withdrawPoint": "0"}
            DATA["users"].append(user)
        self.reply(200, dict(user, profileImage=self.url(user["profileImage"])))

    def profile(self, body):
        user = self.user(body)
        if user is None:
            return self.reply(404, {"message": "unknown user"})
        self.reply(200, {"userDetails": dict(user, profileImage=self.url(user["profileImage"])),
                         "homeNote": DATA["homeNote"],
                         "topAds": dict(DATA["topAds"], image=self.url(DATA["topAds"]["image"]))})

    def delete(self, body):
        user = self.user(body)
        if user is None:
            return self.reply(404, {"message": "unknown user"})
        DATA["users"].remove(user)
        self.reply(200, {"message": "deleted"})

    def feedback(self, body):
        text = (body.get("feedback") or "").strip()
        if not text:
            return self.reply(400, {"message": "feedback is required"})
        FEEDBACK.append({"userId": body.get("userId"), "feedback": text})
        self.reply(200, {"message": "thank you"})


if __name__ == "__main__":
    print("stub server on 127.0.0.1:%d" % PORT, flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
